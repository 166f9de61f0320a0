/*
 * Support chat screen. It starts the Zopim chat API, hands it to ZendeskChatActivityPresenter, and
 * sends typed messages through that presenter. The presenter calls back into showMessages,
 * showChatView, showConnectionError and showWaiting, which switch which of the chat list, input
 * row, error text and progress bar are visible. Rows are drawn by the ZendeskChatAdapter set on
 * the RecyclerView in onCreate.
 */
package com.solritra.androidbinomo.modules.support;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.base.BaseActivity;
import com.solritra.androidbinomo.ui.ViewUtils;
import com.solritra.androidbinomo.views.RobotoTextView;
import nucleus.factory.RequiresPresenter;
import com.zopim.android.sdk.api.ChatApi;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.model.items.RowItem;

import java.util.List;

@RequiresPresenter(ZendeskChatActivityPresenter.class)
public class ZendeskChatActivity extends BaseActivity<ZendeskChatActivityPresenter> {

    @BindView(R.id.chat_toolbar)
    Toolbar chatToolbar;
    @BindView(R.id.chat_view)
    RecyclerView chatView;
    @BindView(R.id.input_message)
    EditText messageInput;
    @BindView(R.id.progress_bar)
    ProgressBar waitingBar;
    @BindView(R.id.connection_error_tv)
    RobotoTextView connectionErrorTV;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;

    private ZendeskChatAdapter chatAdapter;

    /**
     * The toolbar's back arrow closes the screen with finish().
     */
    View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zendesk_chat);

        // Must run after setContentView, because binding looks the views up in the inflated
        // layout; every @BindView field is null until then.
        ButterKnife.bind(this);

        // Initialise the Zopim Chat SDK
        setupChat();

        chatToolbar.setNavigationIcon(R.drawable.ic_arrow_back_accent_24dp);
        setSupportActionBar(chatToolbar);
        chatToolbar.setNavigationOnClickListener(navigationClickListener);
        // getSupportActionBar() returns the toolbar's bar here only because setSupportActionBar
        // ran two lines above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        chatView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ZendeskChatAdapter();
        chatView.setAdapter(chatAdapter);
    }

    /**
     * Reached through the send button's binding. Null or empty text is ignored. Otherwise the text
     * is read and sent first, then the keyboard is hidden and the field cleared, so the message is
     * captured before it is wiped.
     */
    @OnClick(R.id.send_message_btn)
    void sendMsgBtnClick() {
        if (messageInput.getText() != null && !messageInput.getText().toString().isEmpty()) {
            String message = messageInput.getText().toString();
            getPresenter().sendMessage(message);
            ViewUtils.hideKeyboard(this);
            messageInput.setText(null);
        }
    }

    void setupChat() {

        // The returned ChatApi is passed to the presenter, which hands it to ChatManager. This
        // runs on every onCreate, including after recreation.
        ChatApi chatApi = ZopimChatApi.start(this);

        getPresenter().setChatApi(chatApi);
    }

    /**
     * Replaces the adapter's list, then scrolls to the last index; with 5 items it scrolls to
     * position 4.
     */
    void showMessages(List<RowItem> list) {
        chatAdapter.setItems(list);
        chatView.scrollToPosition(chatView.getAdapter().getItemCount() - 1);
    }

    void showChatView() {
        chatView.scrollToPosition(chatView.getAdapter().getItemCount() - 1);
        chatView.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.VISIBLE);
        connectionErrorTV.setVisibility(View.GONE);
        waitingBar.setVisibility(View.GONE);
    }

    /**
     * Leaves only the error text visible; the input row is hidden as well, so no message can be
     * typed or sent in this state.
     */
    public void showConnectionError() {
        connectionErrorTV.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
        chatView.setVisibility(View.GONE);
        waitingBar.setVisibility(View.GONE);
    }

    /**
     * Shows the progress bar and hides the input row and error text, but leaves the chat list's
     * visibility as it was.
     */
    public void showWaiting() {
        waitingBar.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
        connectionErrorTV.setVisibility(View.GONE);
    }

}
