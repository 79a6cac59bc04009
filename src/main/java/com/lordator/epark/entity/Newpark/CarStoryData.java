/*
 * Models a response made of an error block and a list of parking-space stories, each with its
 * author, text, images, counts and nested comments. The top-level class only carries the two
 * parts. ErrorBean has a return code and two messages, DataBean describes one story and
 * CarArticleCommnentsBean one comment on it. No field is checked or defaulted here, so lists and
 * strings stay null until set, and callers must check for null before iterating.
 */
package com.lordator.epark.entity.Newpark;

import java.util.List;

/**
 * 车位故事
 */
public class CarStoryData {

    /**
     * Held beside data; nothing here relates the two, so a caller reading both must check each for
     * null.
     */
    private ErrorBean error;
    private List<DataBean> data;

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A numeric return code and two messages, one named for the user. The code reads 0 until set,
     * and both messages stay null.
     */
    public static class ErrorBean {

        private int returnCode;
        private String returnMessage;
        private String returnUserMessage;

        public int getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public String getReturnMessage() {
            return returnMessage;
        }

        public void setReturnMessage(String returnMessage) {
            this.returnMessage = returnMessage;
        }

        public String getReturnUserMessage() {
            return returnUserMessage;
        }

        public void setReturnUserMessage(String returnUserMessage) {
            this.returnUserMessage = returnUserMessage;
        }
    }

    /**
     * One story. The numeric fields are primitives and read 0 when unset, while rewardAmount is an
     * Integer: a missing reward stays null and must be checked before unboxing.
     */
    public static class DataBean {

        private long id;
        private long articleUserId;
        private String articleTitle;
        private String articleContent;
        private String userName;
        private String headImg;
        /**
         * A raw long; formatting it is left to callers.
         */
        private long createTime;
        /**
         * An int flag stored beside imgs; the class does not check that it agrees with whether
         * imgs holds anything.
         */
        private int isImg;
        private List<String> imgs;
        private int thumbsCount;
        private Integer rewardAmount;
        /**
         * The story's comments. The field starts null, not as an empty list, so iterating it needs
         * a null check.
         */
        private List<CarArticleCommnentsBean> carArticleCommnents;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getArticleUserId() {
            return articleUserId;
        }

        public void setArticleUserId(long articleUserId) {
            this.articleUserId = articleUserId;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public String getArticleContent() {
            return articleContent;
        }

        public void setArticleContent(String articleContent) {
            this.articleContent = articleContent;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getIsImg() {
            return isImg;
        }

        public void setIsImg(int isImg) {
            this.isImg = isImg;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public int getThumbsCount() {
            return thumbsCount;
        }

        public void setThumbsCount(int thumbsCount) {
            this.thumbsCount = thumbsCount;
        }

        public Integer getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(Integer rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public List<CarArticleCommnentsBean> getCarArticleCommnents() {
            return carArticleCommnents;
        }

        public void setCarArticleCommnents(List<CarArticleCommnentsBean> carArticleCommnents) {
            this.carArticleCommnents = carArticleCommnents;
        }
    }

    /**
     * One comment on a story, with its own id, author, avatar, text, time and thumbs count.
     */
    public static class CarArticleCommnentsBean {

        private long id;
        private String userName;
        private String headImg;
        private String content;
        private long createTime;
        private int thumbsCount;
        /**
         * A boolean whose accessors are isClick and setClick, so bean-style tools see it as the
         * property click, not isClick.
         */
        private boolean isClick;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getThumbsCount() {
            return thumbsCount;
        }

        public void setThumbsCount(int thumbsCount) {
            this.thumbsCount = thumbsCount;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean isClick) {
            this.isClick = isClick;
        }
    }
}
