// Stand-in for the EaseUI kit of the Hyphenate chat service (com.hyphenate.easeui): the chat service and its UI module are not available here.
// Lists the logged-in user's conversations (newest first) in a view built in code; refreshes on resume and on new messages.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    protected EaseConversationList conversationListView;
    private final EMMessageListener messageListener = messages -> {
        Activity a = getActivity();
        if (a != null) {
            a.runOnUiThread(this::refresh);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        conversationListView = new EaseConversationList(requireContext());
        TextView empty = new TextView(requireContext());
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(conversationListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(empty, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        conversationListView.setEmptyView(empty);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /** Hook for subclasses; the views themselves are built in onCreateView. */
    protected void initView() {
    }

    protected void setUpView() {
        refresh();
    }

    /** Never called here: the on-device chat has no connection that could drop. */
    protected void onConnectionDisconnected() {
    }

    public void refresh() {
        if (conversationListView != null) {
            conversationListView.init(loadConversationList());
        }
    }

    /** Conversations that hold messages, the latest message first. */
    private List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (c.getLastMessage() != null) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onPause();
    }
}
