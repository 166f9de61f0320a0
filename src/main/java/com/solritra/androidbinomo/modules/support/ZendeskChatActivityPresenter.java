/*
 * Links ZendeskChatActivity to the injected ChatManager. While the presenter exists it pauses the
 * chat model, registers itself as the state listener and turns timeouts on. When destroyed it
 * undoes the listener and timeouts, then resumes the model. Each state callback is forwarded to
 * the matching show method of the view stored by onTakeView.
 */
package com.solritra.androidbinomo.modules.support;

import android.os.Bundle;

import com.solritra.androidbinomo.MainApplication;
import com.solritra.androidbinomo.session.ChatManager;
import nucleus.presenter.Presenter;
import com.zopim.android.sdk.api.ChatApi;
import com.zopim.android.sdk.model.items.RowItem;

import java.util.List;

public class ZendeskChatActivityPresenter extends Presenter<ZendeskChatActivity> implements ChatManager.ChatStateListener {

    private ZendeskChatActivity view;

    ChatManager chatModel;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // chatModel is null until this injection runs, so it must come before the three
        // ChatManager calls below.
        MainApplication.getInstance().getAppComponent().inject(this);
        chatModel.pause();
        chatModel.addStateListener(this);
        chatModel.registerTimeouts();
    }

    @Override
    protected void onDestroy() {
        chatModel.removeStateListener(this);
        chatModel.unregisterTimeouts();
        chatModel.resume();
        super.onDestroy();
    }

    @Override
    protected void onTakeView(ZendeskChatActivity view) {
        super.onTakeView(view);
        this.view = view;
    }

    void sendMessage(String message) {
        chatModel.sendMessage(message);
    }

    void setChatApi(ChatApi chatApi) {
        chatModel.setChatApi(chatApi);
    }

    @Override
    public void onConnected() {
        view.showChatView();
    }

    @Override
    public void onItems(List<RowItem> list) {
        view.showMessages(list);
    }

    @Override
    public void onDisconnected() {
        view.showConnectionError();
    }

    @Override
    public void onConnecting() {
        view.showWaiting();
    }

    @Override
    public void onTimeout() {
        view.showMessages(null);
    }

}
