/*
 * Binds a list of TopicModel to rows of topic_list_item, writing each topic's name into
 * tvTopicName; rows are inflated once and then reused.
 */
package com.brinelin.eduquiz.ms_office_html.infrastructure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinelin.eduquiz.ms_office_html.R;
import com.brinelin.eduquiz.ms_office_html.model.TopicModel;
import com.brinelin.eduquiz.ms_office_html.model.UserModel;

import java.util.List;

/**
 * Shows each topic's name in its own row of the topic list.
 */
public class TopicListViewArrayAdater extends ArrayAdapter<TopicModel> {

	public TopicListViewArrayAdater(Context context, int resource, List<TopicModel> topics,
			UserModel userM) {
		super(context, resource, topics);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; a new one is inflated against parent for its layout
		// params but not attached, since the list adds it itself.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.topic_list_item, parent,
					false);
		((TextView) convertView.findViewById(R.id.tvTopicName)).setText(getItem(position)
				.getTopicName());
		return convertView;
	}
}
