/*
 * Splash screen view that inflates its layout, binds its child views, and shows either a title or
 * a message with one of two action controls. setMessage stores a Message and posts a UI update
 * that reads the field when it runs, choosing which controls are visible. Clicks on the controls
 * go back to the stored Message's listener. A completion listener on the animated logo forwards
 * the event to a secondary listener at most once.
 */
package com.solritra.androidbinomo.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.solritra.androidbinomo.R;

import java.util.Timer;

/**
 * Splash screen with a progress logo and an optional message with action buttons.
 */

public class SplashView extends RelativeLayout {

    @BindView(R.id.massage_layout)
    LinearLayout mMessageContainer;

    @BindView(R.id.title)
    RobotoTextView mTitle;

    @BindView(R.id.message_text)
    RobotoTextView mMessageText;

    @BindView(R.id.try_again)
    RobotoTextView mTryAgain;

    @BindView(R.id.button)
    RobotoButton mButtonText;

    @BindView(R.id.logo_progress)
    AnimatedLogoProgressView mLogo;

    public DevToolsListener devToolsListener;

    private Timer timer;
    /**
     * After forwarding, progressListener is cleared, so later completions reach nobody until it is
     * set again. A timer, if one exists, is cancelled.
     */
    private final AnimatedLogoProgressView.ProgressAnimationCompleteListener logoCompleteListener = new AnimatedLogoProgressView.ProgressAnimationCompleteListener() {
        @Override
        public void onProgressAnimationComplete(AnimatedLogoProgressView logoView) {
            if (progressListener != null) {
                progressListener.onProgressAnimationComplete(logoView);
            }
            progressListener = null;
            if (timer != null) {
                timer.cancel();
            }
        }
    };
    private AnimatedLogoProgressView.ProgressAnimationCompleteListener progressListener;

    private Message message;

    public SplashView(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Inflates into this view before binding, because binding looks up the child views by id and
     * the required ones must exist.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.view_splash, this);
        ButterKnife.bind(this);

        mLogo.setProgressAnimationCompleteListener(logoCompleteListener);
        // Percent values passed to setPercent are measured against this maximum of 100.
        mLogo.setMaximumPercent(100);

        // A null message puts the view into its title state once the posted update runs.
        setMessage(null);
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;

        // The update runs later on the view's message queue and reads the field at that moment, so
        // several quick calls render only the last message.
        post(new Runnable() {
            @Override
            public void run() {
                Message msg = SplashView.this.message;
                if (msg != null) {
                    mTitle.setVisibility(GONE);
                    mMessageContainer.setVisibility(View.VISIBLE);

                    mMessageText.setText(msg.getText());
                    // A null or empty label hides both controls. A label equal to the try_again
                    // string shows the text control, and any other label shows the button; for
                    // example a label "Retry" that differs from that string shows the button.
                    if (msg.getActionLabel() == null || msg.getActionLabel().isEmpty()) {
                        mTryAgain.setVisibility(View.GONE);
                        mButtonText.setVisibility(View.GONE);
                    } else {
                        if (msg.getActionLabel().equals(getContext().getString(R.string.try_again))) {
                            mTryAgain.setVisibility(View.VISIBLE);
                            mButtonText.setVisibility(View.GONE);
                        } else {
                            mTryAgain.setVisibility(View.GONE);
                            mButtonText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mTitle.setVisibility(VISIBLE);
                    mMessageContainer.setVisibility(GONE);
                }
            }
        });

    }

    @OnClick(R.id.try_again)
    void onTryAgainClick() {
        // Clicks with no message set are ignored.
        if (message != null) {
            message.notifyTryAgain();
        }
    }

    @OnClick(R.id.button)
    void onButtonClick() {
        if (message != null) {
            message.notifyAction();
        }
    }

    /**
     * Optional binding: the devtools control may be absent from the layout, and then this handler
     * is never attached.
     */
    @Optional
    @OnClick(R.id.devtools_btn)
    void onDevToolsBtnClick() {
        if (devToolsListener != null) {
            devToolsListener.onDevToolsClick();
        }
        // The activity for this fixed action string is started on every click, whether or not a
        // listener is set.
        getContext().startActivity(new Intent("com.solritra.devtools"));
    }

    /**
     * The argument is passed unchanged to the logo as its current percent.
     */
    public void setPercent(int maxProgress) {
        mLogo.setPercent(maxProgress);
    }

    public int getPercent() {
        return mLogo.getPercent();
    }

    /**
     * Immutable description of a splash message: its text, an optional action label, and a
     * listener that receives the control clicks.
     */
    public static class Message {

        private final boolean dismissible;
        private final String text;
        private final String actionLabel;
        private final SplashView.Message.MessageListener listener;

        public Message(boolean dismissible, String text, String actionLabel, SplashView.Message.MessageListener listener) {
            this.dismissible = dismissible;
            this.text = text;
            this.actionLabel = actionLabel;
            this.listener = listener;
        }

        public String getText() {
            return text;
        }

        public String getActionLabel() {
            return actionLabel;
        }

        /**
         * Both notify methods call the same onMessageAction, so the listener cannot tell the
         * try-again text apart from the button. A null listener makes both do nothing.
         */
        void notifyTryAgain() {
            if (listener != null) {
                listener.onMessageAction(this);
            }
        }

        void notifyAction() {
            if (listener != null) {
                listener.onMessageAction(this);
            }
        }

        public interface MessageListener {
            void onMessageAction(SplashView.Message message);
        }

    }

    public interface DevToolsListener {
        void onDevToolsClick();
    }

}
