/*
 * Holds the text-audit reply, of which only result.spam is kept.
 */
package com.zalmedex.lankao.bean.baidu_ai;

/**
 * Reply of the Baidu text audit. result.spam is 0 when the text passed.
 */
public class CheckText {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * A primitive int: a reply without result leaves result null, but a result without spam
         * reads 0, the same as a pass.
         */
        private int spam;

        public int getSpam() {
            return spam;
        }

        public void setSpam(int spam) {
            this.spam = spam;
        }
    }
}
