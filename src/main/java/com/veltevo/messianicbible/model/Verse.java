/*
 * A plain mutable holder for one row of the verses table. DBHelper fills it field by field from a
 * query, and screens read it to build references and page text.
 */
package com.veltevo.messianicbible.model;

/**
 * One verse of the Bible text. Book and chapter numbers count from 0, verse numbers from 1.
 */
public class Verse {
    private int bookNum;
    private String bookName;
    /**
     * Counts from 0, so screens add 1 before showing it.
     */
    private int chapterNum;
    /**
     * Matched against the verseNumber argument to pick the highlighted verse.
     */
    private int verseNum;
    private String content;

    public int getBookNum() {
        return bookNum;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getVerseNum() {
        return verseNum;
    }

    public void setVerseNum(int verseNum) {
        this.verseNum = verseNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
