package ui;

import kr.valdera.an.activity.Chat8Activity;

/** Scrolls the chat list to its last row. */
public final class ScrollToBottomTask implements Runnable {
    public final Chat8Activity chat;

    public ScrollToBottomTask(Chat8Activity chat) {
        this.chat = chat;
    }

    @Override
    public void run() {
        chat.messageList.setSelection(chat.adapter.getCount() - 1);
    }
}
