/*
 * Tests the support chat reached from the trading menu: sending, the idle timeout, and the badges
 * raised by an agent message. The back stack is built by hand. openChat keeps the trading
 * controller in below before opening the chat. back then finishes and destroys the chat and
 * restarts and resumes that controller as screen. Incoming chat items are pushed through
 * ZopimChatApi.start(chat).receive. row lays out the RecyclerView so its item views exist.
 */
package com.solritra.androidbinomo.modules.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solritra.androidbinomo.AppTestBase;
import com.solritra.androidbinomo.R;
import com.solritra.androidbinomo.modules.trading.MenuDialogFragment;
import com.solritra.androidbinomo.modules.trading.TradingActivity;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.model.items.AgentMessage;
import com.zopim.android.sdk.model.items.ChatEvent;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Support chat, opened from the trading screen's menu, over the chat SDK's stand-in. */
public class ChatTest extends AppTestBase {

    /**
     * Holds the trading screen's controller while the chat is in front; openChat sets it and back
     * uses it.
     */
    private ActivityController<? extends Activity> below;

    @Test
    public void messageSentAppearsInTheLog() {
        ZendeskChatActivity chat = openChat(trading("chat@example.com"));
        send(chat, "Where is my deposit?");

        assertEquals(1, rows(chat));
        assertEquals("Where is my deposit?", row(chat, 0));
        // The input is cleared after a send.
        assertEquals("", ((EditText) chat.findViewById(R.id.input_message)).getText().toString());
    }

    @Test
    public void emptyMessageIsNotSentAndIdleChatTimesOut() {
        ZendeskChatActivity chat = openChat(trading("idle@example.com"));
        // An empty message adds no row.
        send(chat, "");
        assertEquals(0, rows(chat));

        send(chat, "Hello?");
        // An item from the agent side adds a second row, after the sent message.
        ZopimChatApi.start(chat).receive(new ChatEvent("Agent is typing"));
        idle();
        assertEquals(2, rows(chat));
        assertEquals("Agent is typing", row(chat, 1));

        // Ten minutes on the main looper's clock clears the log, and reopening the chat still
        // shows it empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(0, rows(chat));
        TradingActivity trading = back();
        ZendeskChatActivity again = openChat(trading);
        assertEquals(0, rows(again));
    }

    @Test
    public void agentMessageRaisesBadgesUntilTheChatIsOpened() {
        ZendeskChatActivity chat = openChat(trading("badge@example.com"));
        TradingActivity trading = back();
        // The agent message arrives while trading is in front.
        ZopimChatApi.start(chat).receive(new AgentMessage("We are here", server.url() + "/avatars/agent.png"));
        idle();

        View toolbarBadge = trading.findViewById(R.id.toolbar_fragment).findViewById(R.id.badge_view);
        assertEquals(View.VISIBLE, toolbarBadge.getVisibility());
        // Both the toolbar badge and the menu badge count 1.
        assertEquals("1", ((TextView) toolbarBadge).getText().toString());
        View menuBadge = openMenu(trading).findViewById(R.id.badge_view);
        assertEquals(View.VISIBLE, menuBadge.getVisibility());
        assertEquals("1", ((TextView) menuBadge).getText().toString());

        // Opening the chat from the menu shows the message and hides the toolbar badge.
        menuBadge.getRootView().findViewById(R.id.menu_item_chat).performClick();
        ZendeskChatActivity reopened = waitForScreen(ZendeskChatActivity.class);
        assertEquals("We are here", row(reopened, 0));
        assertEquals(View.GONE, toolbarBadge.getVisibility());
    }

    private TradingActivity trading(String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences.auth", Context.MODE_PRIVATE)
                .edit().putString("token", server.addUser(email, "secret12")).commit();
        start();
        return waitForScreen(TradingActivity.class);
    }

    /** The menu dialog's content, once shown. */
    private View openMenu(TradingActivity trading) {
        trading.findViewById(R.id.menu_layout).performClick();
        // The fragment may exist before its view, so the wait checks both.
        waitFor("the menu", () -> menu(trading) != null && menu(trading).getView() != null);
        return menu(trading).getView();
    }

    private static MenuDialogFragment menu(TradingActivity trading) {
        return (MenuDialogFragment) trading.getSupportFragmentManager().findFragmentByTag(MenuDialogFragment.class.getSimpleName());
    }

    /** The chat screen, opened from the menu; Back returns to the trading screen. */
    private ZendeskChatActivity openChat(TradingActivity trading) {
        // screen is saved before the click, so back can return to this controller.
        below = screen;
        openMenu(trading).findViewById(R.id.menu_item_chat).performClick();
        ZendeskChatActivity chat = waitForScreen(ZendeskChatActivity.class);
        waitFor("connected", () -> chat.findViewById(R.id.message_layout).getVisibility() == View.VISIBLE);
        return chat;
    }

    /** Back from the chat screen: it finishes and the trading screen below it comes back. */
    private TradingActivity back() {
        // Follows the order of Back: finish, then pause, stop and destroy the chat, then restart
        // and resume the trading controller, which becomes screen.
        screen.get().finish();
        screen.pause().stop().destroy();
        screen = below.restart().resume();
        idle();
        return (TradingActivity) screen.get();
    }

    private void send(ZendeskChatActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.input_message)).setText(message);
        chat.findViewById(R.id.send_message_btn).performClick();
        idle();
    }

    private static int rows(ZendeskChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.chat_view)).getAdapter().getItemCount();
    }

    private static String row(ZendeskChatActivity chat, int position) {
        RecyclerView log = chat.findViewById(R.id.chat_view);
        // Measuring and laying out at 1000x2000 makes the layout manager create views for the
        // positions that fit, so findViewByPosition can find them.
        log.measure(0, 0);
        log.layout(0, 0, 1000, 2000);
        return ((TextView) log.getLayoutManager().findViewByPosition(position).findViewById(R.id.message_text)).getText().toString();
    }
}
