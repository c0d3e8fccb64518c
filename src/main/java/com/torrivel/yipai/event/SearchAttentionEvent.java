/*
 * Carries a search keyword and a boolean that chooses between the two relation lists named in its
 * comment. The constructor sets both values, and public setters let a holder change either one
 * afterwards.
 */
package com.torrivel.yipai.event;

public class SearchAttentionEvent {

    // 关注或者粉丝
    private boolean focusOrFens;

    public boolean isFocusOrFens() {
        return focusOrFens;
    }

    public void setFocusOrFens(boolean focusOrFens) {
        this.focusOrFens = focusOrFens;
    }

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchAttentionEvent(String keyword, boolean focusOrFens) {
        this.keyword = keyword;
        this.focusOrFens = focusOrFens;
    }

}
