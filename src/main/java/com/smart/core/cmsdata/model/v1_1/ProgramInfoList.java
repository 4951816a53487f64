/*
 * Wraps a list of LiveProgram entries with the BaseInfo fields. LiveProgram is read-only except
 * for record, state and playing, which callers can change in place.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

public class ProgramInfoList extends BaseInfo {
    private List<LiveProgram> data;

    public List<LiveProgram> getData() {
        return data;
    }

    public static class LiveProgram {
        private int seq;
        private String title;
        /**
         * time is a String, not a long as in most models here.
         */
        private String time;
        private String record;
        private int state;
        /**
         * An int, read as 0 when not filled.
         */
        private int enabled;
        /**
         * Starts false on each new entry, and is read through isPlaying.
         */
        private boolean playing;

        public int getSeq() {
            return seq;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getRecord() {
            return record;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getEnabled() {
            return enabled;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
