/*
 * Holds three counts, two labels and two prices as plain mutable fields, each with a getter and
 * setter that store and return values unchanged. Nothing here relates the prices to the counts or
 * labels.
 */
package com.velderel.xuewuba.model;

public class PrintNumBean {
    private int cloudNum;
    private int articleNum;
    private int printNum;
    private String level;
    private String guosu;
    /**
     * Prices are doubles, so a value such as 0.1 is held as the nearest binary fraction; round
     * when formatting for display.
     */
    private double guosuPrice;
    private double levelPrice;

    public int getCloudNum() {
        return cloudNum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public double getLevelPrice() {
        return levelPrice;
    }

    public void setLevelPrice(double levelPrice) {
        this.levelPrice = levelPrice;
    }

    public String getGuosu() {
        return guosu;
    }

    public void setGuosu(String guosu) {
        this.guosu = guosu;
    }

    public void setCloudNum(int cloudNum) {
        this.cloudNum = cloudNum;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(int articleNum) {
        this.articleNum = articleNum;
    }

    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    public double getGuosuPrice() {
        return guosuPrice;
    }

    public void setGuosuPrice(double guosuPrice) {
        this.guosuPrice = guosuPrice;
    }
}
