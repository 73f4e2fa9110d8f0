package com.lorvenix.etm_boss.utils;

/**
 * Paging of the pull-to-refresh lists. Pages are 1-based; the server uses the same page sizes.
 */
public class ListViewUnits {
    //通知、活动、评论每页条数
    public static final int PAGE_SIZE = 20;
    //动态每页条数
    public static final int TOPIC_PAGE_SIZE = 10;

    /**
     * NORMAL: first load, PULL_FROM_START: reload of page 1, PULL_FROM_END: next page appended.
     */
    public enum Mode {
        NORMAL, PULL_FROM_START, PULL_FROM_END
    }

    /**
     * The page after the ones already loaded. A short last page means there is no more, so the
     * page after it is asked and comes back empty.
     */
    public static int getPage(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE + 1;
    }

    public static int getTopicPage(int count) {
        return (count + TOPIC_PAGE_SIZE - 1) / TOPIC_PAGE_SIZE + 1;
    }
}
