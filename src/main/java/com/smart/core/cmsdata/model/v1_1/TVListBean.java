/*
 * Holds a response with a status code, a message and a TVList payload, which groups five lists
 * named livedb, lmdb, moduler, newsdb and speciadb. Four of them (LivedbBean, LmdbBean,
 * NewsdbBean, SpeciadbBean) share an id, name and ptype header and differ only in their items
 * type. The news and live items carry ctype, id, mtype, title, turnurl and an image list; column
 * items carry a column name, id, type, one image string, style and two template strings; special
 * items carry a name, id and one image string. ModulerBean is flat and has no items. Every nested
 * class is static and has only plain accessors.
 */
package com.smart.core.cmsdata.model.v1_1;

import java.util.List;

/**
 * Declares status and message itself rather than extending BaseInfo, as the other response classes
 * in this package do.
 */
public class TVListBean {
    private TVList data;
    private String message;
    /**
     * Defaults to 0 when never set, so a missing status cannot be told apart from an explicit 0.
     */
    private int status;

    public TVList getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(TVList data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static, so it can be built without a TVListBean; each of its five lists stays null until its
     * setter runs.
     */
    public static class TVList {

        private List<LivedbBean> livedb;
        private List<LmdbBean> lmdb;
        private List<ModulerBean> moduler;
        private List<NewsdbBean> newsdb;
        private List<SpeciadbBean> speciadb;

        public List<LivedbBean> getLivedb() {
            return livedb;
        }

        public List<LmdbBean> getLmdb() {
            return lmdb;
        }

        public List<ModulerBean> getModuler() {
            return moduler;
        }

        public List<NewsdbBean> getNewsdb() {
            return newsdb;
        }

        public List<SpeciadbBean> getSpeciadb() {
            return speciadb;
        }

        public void setLivedb(List<LivedbBean> livedb) {
            this.livedb = livedb;
        }

        public void setLmdb(List<LmdbBean> lmdb) {
            this.lmdb = lmdb;
        }

        public void setModuler(List<ModulerBean> moduler) {
            this.moduler = moduler;
        }

        public void setNewsdb(List<NewsdbBean> newsdb) {
            this.newsdb = newsdb;
        }

        public void setSpeciadb(List<SpeciadbBean> speciadb) {
            this.speciadb = speciadb;
        }

        /**
         * Group header of id, name and ptype, repeated in LmdbBean, NewsdbBean and LivedbBean; no
         * common supertype exists, so code that handles every group must treat the four classes
         * separately.
         */
        public static class SpeciadbBean {

            private int id;
            private String name;
            private int ptype;
            /**
             * Null until setItems is called; the setter stores the caller's list, not a copy.
             */
            private List<ItemsBeanXX> items;

            public int getId() {
                return id;
            }

            public List<ItemsBeanXX> getItems() {
                return items;
            }

            public String getName() {
                return name;
            }

            public int getPtype() {
                return ptype;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setItems(List<ItemsBeanXX> items) {
                this.items = items;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPtype(int ptype) {
                this.ptype = ptype;
            }

            /**
             * Here imgs is a single String, unlike the List<String> in ItemsBean and ItemsBeanXXX,
             * so image handling cannot be shared between these item kinds.
             */
            public static class ItemsBeanXX {

                private String imgs;
                private String specialcnname;
                /**
                 * An int id paired with the display name above; nothing checks that the two belong
                 * together.
                 */
                private int specialid;

                public String getImgs() {
                    return imgs;
                }

                public String getSpecialcnname() {
                    return specialcnname;
                }

                public int getSpecialid() {
                    return specialid;
                }

                public void setImgs(String imgs) {
                    this.imgs = imgs;
                }

                public void setSpecialcnname(String specialcnname) {
                    this.specialcnname = specialcnname;
                }

                public void setSpecialid(int specialid) {
                    this.specialid = specialid;
                }
            }
        }

        /**
         * Same header fields as SpeciadbBean; its items describe columns rather than articles.
         */
        public static class LmdbBean {

            private int id;
            private String name;
            private int ptype;
            private List<ItemsBeanX> items;

            public int getId() {
                return id;
            }

            public List<ItemsBeanX> getItems() {
                return items;
            }

            public String getName() {
                return name;
            }

            public int getPtype() {
                return ptype;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setItems(List<ItemsBeanX> items) {
                this.items = items;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPtype(int ptype) {
                this.ptype = ptype;
            }

            /**
             * Describes one column: colid and coltype identify it, style is a raw int, and imgs is
             * a single string.
             */
            public static class ItemsBeanX {

                private String colcnname;
                private int colid;
                private int coltype;
                private String imgs;
                private int style;
                /**
                 * wapcoltemplate and webcoltemplate are two separate strings, set independently;
                 * either may be null while the other is set.
                 */
                private String wapcoltemplate;
                private String webcoltemplate;

                public String getColcnname() {
                    return colcnname;
                }

                public int getColid() {
                    return colid;
                }

                public int getColtype() {
                    return coltype;
                }

                public String getImgs() {
                    return imgs;
                }

                public int getStyle() {
                    return style;
                }

                public String getWapcoltemplate() {
                    return wapcoltemplate;
                }

                public String getWebcoltemplate() {
                    return webcoltemplate;
                }

                public void setColcnname(String colcnname) {
                    this.colcnname = colcnname;
                }

                public void setColid(int colid) {
                    this.colid = colid;
                }

                public void setColtype(int coltype) {
                    this.coltype = coltype;
                }

                public void setImgs(String imgs) {
                    this.imgs = imgs;
                }

                public void setStyle(int style) {
                    this.style = style;
                }

                public void setWapcoltemplate(String wapcoltemplate) {
                    this.wapcoltemplate = wapcoltemplate;
                }

                public void setWebcoltemplate(String webcoltemplate) {
                    this.webcoltemplate = webcoltemplate;
                }
            }
        }

        /**
         * Same header fields as the other group beans; its items use ItemsBean.
         */
        public static class NewsdbBean {

            private int id;
            private String name;
            private int ptype;
            private List<ItemsBean> items;

            public int getId() {
                return id;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public String getName() {
                return name;
            }

            public int getPtype() {
                return ptype;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPtype(int ptype) {
                this.ptype = ptype;
            }

            /**
             * Has the same fields as ItemsBeanXXX and IndexInfo.Scroll plus an image list, but no
             * shared type, so converting between them means copying field by field.
             */
            public static class ItemsBean {

                private int ctype;
                private int id;
                private int mtype;
                private String title;
                private String turnurl;
                /**
                 * Null unless setImgs runs; holds whatever list object the caller passed.
                 */
                private List<String> imgs;

                public int getCtype() {
                    return ctype;
                }

                public int getId() {
                    return id;
                }

                public List<String> getImgs() {
                    return imgs;
                }

                public int getMtype() {
                    return mtype;
                }

                public String getTitle() {
                    return title;
                }

                public String getTurnurl() {
                    return turnurl;
                }

                public void setCtype(int ctype) {
                    this.ctype = ctype;
                }

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * Stores the caller's list reference, so later changes through either reference
                 * are shared.
                 */
                public void setImgs(List<String> imgs) {
                    this.imgs = imgs;
                }

                public void setMtype(int mtype) {
                    this.mtype = mtype;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTurnurl(String turnurl) {
                    this.turnurl = turnurl;
                }
            }
        }

        /**
         * Flat module entry with no items list; hasbanner and needreg are kept as raw ints, and
         * nothing here limits their values.
         */
        public static class ModulerBean {

            /**
             * Free-form text kept exactly as set.
             */
            private String content;
            private int hasbanner;
            private String icon;
            private int id;
            private String name;
            private int needreg;
            private int style;
            private int type;

            public String getContent() {
                return content;
            }

            public int getHasbanner() {
                return hasbanner;
            }

            public String getIcon() {
                return icon;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getNeedreg() {
                return needreg;
            }

            public int getStyle() {
                return style;
            }

            public int getType() {
                return type;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setHasbanner(int hasbanner) {
                this.hasbanner = hasbanner;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNeedreg(int needreg) {
                this.needreg = needreg;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Same header fields as the other group beans; its items use ItemsBeanXXX.
         */
        public static class LivedbBean {

            private int id;
            private String name;
            private int ptype;
            private List<ItemsBeanXXX> items;

            public int getId() {
                return id;
            }

            public List<ItemsBeanXXX> getItems() {
                return items;
            }

            public String getName() {
                return name;
            }

            public int getPtype() {
                return ptype;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setItems(List<ItemsBeanXXX> items) {
                this.items = items;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPtype(int ptype) {
                this.ptype = ptype;
            }

            /**
             * Field for field the same as ItemsBean; only the declaring group differs, so a change
             * to one item shape is not mirrored in the other.
             */
            public static class ItemsBeanXXX {

                private int ctype;
                private int id;
                private int mtype;
                private String title;
                private String turnurl;
                private List<String> imgs;

                public int getCtype() {
                    return ctype;
                }

                public int getId() {
                    return id;
                }

                public List<String> getImgs() {
                    return imgs;
                }

                public int getMtype() {
                    return mtype;
                }

                public String getTitle() {
                    return title;
                }

                public String getTurnurl() {
                    return turnurl;
                }

                public void setCtype(int ctype) {
                    this.ctype = ctype;
                }

                public void setId(int id) {
                    this.id = id;
                }

                /**
                 * Stores the caller's list reference; no copy and no null check.
                 */
                public void setImgs(List<String> imgs) {
                    this.imgs = imgs;
                }

                public void setMtype(int mtype) {
                    this.mtype = mtype;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setTurnurl(String turnurl) {
                    this.turnurl = turnurl;
                }
            }
        }
    }

}
