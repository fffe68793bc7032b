package com.veltevo.messianicbible.model;

/**
 * A chapter whose read mark is looked up. Book and chapter numbers count from 0.
 */
public class MarkAsReadModel {
    private int bookNum;
    private int chapterNum;

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }
}
