/*
 * Wraps a user response whose data is a UserInfo holding account and profile strings plus an int
 * groupid.
 */
package com.smart.core.cmsdata.model.v1_1;

public class User extends BaseInfo {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    /**
     * Only sid, nick, pwd, sex, mail and userface have setters, so only those can be edited
     * locally; name, mobile, agent and groupid are read-only here.
     */
    public static class UserInfo {
        private String sid;
        private String name;
        private String nick;
        private String pwd;
        private String sex;
        private String mail;
        private String mobile;
        private String userface;
        private String agent;
        /**
         * Primitive int, so it reads 0 when the source supplies no value.
         */
        private int groupid;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserface() {
            return userface;
        }

        public void setUserface(String userface) {
            this.userface = userface;
        }

        public String getAgent() {
            return agent;
        }

        public int getGroupid() {
            return groupid;
        }
    }
}
