/*
 * Holds one meeting's detail: a success flag and a body with the meeting plus two lists of people,
 * those who confirmed and those who did not. MeetingBean adds title, time, department id, type,
 * content and address to what it inherits from Pictures. The two list entry types add nothing to
 * PeopleBean and serve only as distinct type names.
 */
package com.zalmedex.lankao.bean.lianzhengtong;

import java.util.List;

/**
 * One meeting with the people who have and have not confirmed it.
 */
public class HuiyiDetail {
    private boolean success;
    private BodyBean body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private MeetingBean meeting;
        private List<CanhuiListBean> canhuiList;
        /**
         * Because the two lists use separate empty subclasses, a method taking List<PeopleBean>
         * cannot accept them directly; declare the parameter as List<? extends PeopleBean>.
         */
        private List<NoCanhuiListBean> noCanhuiList;

        public MeetingBean getMeeting() {
            return meeting;
        }

        public void setMeeting(MeetingBean meeting) {
            this.meeting = meeting;
        }

        public List<CanhuiListBean> getCanhuiList() {
            return canhuiList;
        }

        public void setCanhuiList(List<CanhuiListBean> canhuiList) {
            this.canhuiList = canhuiList;
        }

        public List<NoCanhuiListBean> getNoCanhuiList() {
            return noCanhuiList;
        }

        public void setNoCanhuiList(List<NoCanhuiListBean> noCanhuiList) {
            this.noCanhuiList = noCanhuiList;
        }

        /**
         * Inherits every member of Pictures in addition to the fields below.
         */
        public static class MeetingBean extends Pictures {
            private String title;
            /**
             * Epoch milliseconds.
             */
            private long mTime;
            /**
             * Unlike HuiyiBean, the department and meeting type arrive here as ids (depId, mType),
             * not as names.
             */
            private String depId;
            private String mType;
            private String content;
            private String address;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public long getMTime() {
                return mTime;
            }

            public void setMTime(long mTime) {
                this.mTime = mTime;
            }

            public String getDepId() {
                return depId;
            }

            public void setDepId(String depId) {
                this.depId = depId;
            }

            public String getMType() {
                return mType;
            }

            public void setMType(String mType) {
                this.mType = mType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * An empty subclass; all of its members come from PeopleBean.
         */
        public static class CanhuiListBean extends PeopleBean {
        }

        public static class NoCanhuiListBean extends PeopleBean {
        }
    }
}
