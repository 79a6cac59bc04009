/*
 * Lists messages from the base adapter's mDatas with title, content and creation time, plus an
 * icon chosen by the message type given at construction. For type 1, tapping a row opens
 * ServiceWebviewActivity for that message's business id. For other types the tap does nothing.
 */
package com.lordator.epark.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.lordator.epark.R;
import com.lordator.epark.common.constant.AppConfig;
import com.lordator.epark.entity.My.MessageData;
import com.lordator.epark.ui.BaseListAdapter;
import com.lordator.epark.ui.activity.service.ServiceWebviewActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<MessageData> {
    static List<MessageData> mMessageList;
    private final Activity context;
    /**
     * Message type is fixed for the adapter: 0 selects the system icon, any other value selects
     * the activity icon, and only 1 makes a tap open a page.
     */
    private final int mtype;

    public MessageAdapter(FragmentActivity context, int MessageType) {
        this.context = context;
        mtype = MessageType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            //listview布局
            convertView = getLayoutInflater(context).inflate(
                    R.layout.item_message, null);
            holder = new ViewHolder(convertView);
            holder.msgIv = convertView.findViewById(R.id.msg_iv);
            holder.msgTitleTv = convertView.findViewById(R.id.msg_titile);
            holder.msgTimeTv = convertView.findViewById(R.id.msg_time_tv);
            holder.msgContentTv = convertView.findViewById(R.id.msg_content_tv);
            convertView.setTag(holder);
            AutoUtils.auto(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The static field is shared by all instances and is pointed at this adapter's list on
        // each bind.
        mMessageList = mDatas;
        final MessageData msgData = mMessageList.get(position);
        if (mtype == 0) {
            holder.msgIv.setImageResource(R.mipmap.message_system_ic);
        } else {
            holder.msgIv.setImageResource(R.mipmap.message_active_ic);
        }
        holder.msgTitleTv.setText(msgData.getTitle());
        holder.msgContentTv.setText(msgData.getContent());
        holder.msgTimeTv.setText(msgData.getCreateAtStr());
        // The listener is replaced on every bind so that a recycled row opens the message it now
        // shows, which is captured in msgData.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mtype == 1) {
                    Intent intent = new Intent(context, ServiceWebviewActivity.class);
                    // The page URL is AppConfig.PUSH_ACTIVITY with the business id appended; the
                    // id and the creator are also passed as separate extras.
                    intent.putExtra("url", AppConfig.PUSH_ACTIVITY + msgData.getBussId());
                    intent.putExtra("sheetId", msgData.getBussId());
                    intent.putExtra("creator", msgData.getCreator());
                    context.startActivity(intent);
                }
            }
        });


        holder.setAdapter(MessageAdapter.this);
        return convertView;

    }

    static class ViewHolder {
        public TextView msgTitleTv;
        public TextView msgContentTv;
        public TextView msgTimeTv;
        public ImageView msgIv;
        MessageAdapter adapter;

        public void setAdapter(MessageAdapter adapter) {
            this.adapter = adapter;
        }

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
