CREATE TABLE category (category_id INTEGER PRIMARY KEY, category_name TEXT NOT NULL);
CREATE TABLE topic (topic_id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, topic_name TEXT NOT NULL);
CREATE TABLE test (test_id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, test_name TEXT NOT NULL,
  total_questions INTEGER NOT NULL, correct_questions INTEGER NOT NULL DEFAULT 0,
  incorrect_questions INTEGER NOT NULL DEFAULT 0, unattempted_questions INTEGER NOT NULL,
  star_rating INTEGER NOT NULL DEFAULT 0);
CREATE TABLE bookmark (bookmark_id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, question TEXT NOT NULL, answer TEXT NOT NULL);
CREATE TABLE user (user_id INTEGER PRIMARY KEY, terms_flag TEXT NOT NULL, points INTEGER NOT NULL);

INSERT INTO category (category_id, category_name) VALUES
  (1, 'PowerPoint'), (2, 'Word'), (3, 'HTML'), (4, 'Access');

INSERT INTO topic (topic_id, category_id, topic_name) VALUES
  (1, 1, 'Slides and Layouts'), (2, 1, 'Transitions and Animations'), (3, 1, 'Slide Shows'),
  (4, 2, 'Formatting Text'), (5, 2, 'Tables'), (6, 2, 'Mail Merge'),
  (7, 3, 'Tags and Elements'), (8, 3, 'Links and Images'), (9, 3, 'Forms'),
  (10, 4, 'Tables and Fields'), (11, 4, 'Queries'), (12, 4, 'Forms and Reports');

INSERT INTO test (test_id, category_id, test_name, total_questions, unattempted_questions) VALUES
  (1, 1, 'PowerPoint Test 1', 10, 10), (2, 1, 'PowerPoint Test 2', 10, 10), (3, 1, 'PowerPoint Test 3', 10, 10),
  (4, 2, 'Word Test 1', 10, 10), (5, 2, 'Word Test 2', 10, 10), (6, 2, 'Word Test 3', 10, 10),
  (7, 3, 'HTML Test 1', 10, 10), (8, 3, 'HTML Test 2', 10, 10), (9, 3, 'HTML Test 3', 10, 10),
  (10, 4, 'Access Test 1', 10, 10), (11, 4, 'Access Test 2', 10, 10), (12, 4, 'Access Test 3', 10, 10);

INSERT INTO bookmark (bookmark_id, category_id, question, answer) VALUES
  (1, 1, 'Which key starts a slide show from the first slide?', 'F5'),
  (2, 1, 'Which view shows all slides as thumbnails?', 'Slide Sorter view'),
  (3, 2, 'Which key combination makes the selected text bold?', 'Ctrl+B'),
  (4, 2, 'Which feature makes letters for many recipients from one document?', 'Mail Merge'),
  (5, 3, 'Which tag makes a hyperlink?', '<a>'),
  (6, 3, 'Which attribute of <img> gives text for an image that cannot be shown?', 'alt'),
  (7, 4, 'Which object asks questions of the data in tables?', 'Query'),
  (8, 4, 'What uniquely identifies each record in a table?', 'Primary key');

INSERT INTO user (user_id, terms_flag, points) VALUES (1, 'N', 0);
