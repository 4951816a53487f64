/*
 * Models one response as a BaseInfo subclass whose data field holds a NewLife, which in turn holds
 * lists of NewLifeBanner, NewLifeSidelist and NewLifeItem objects. Every nested type is a plain
 * field holder with getters and setters and no checks, so a field left unset stays null for
 * objects and lists and 0 for ints. The nested classes are non-static, so creating one with new
 * needs an enclosing NewLifeData instance.
 */
package com.smart.core.newlife;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

import java.util.List;

public class NewLifeData extends BaseInfo{
	/**
	 * Null until setData is called, so callers must check it before reading any of the lists.
	 */
	private NewLife data;

	public NewLife getData() {
		return data;
	}

	public void setData(NewLife data) {
		this.data = data;
	}
	/**
	 * The getters hand back the stored list itself, so changes a caller makes to it show up in
	 * this object too.
	 */
	public class NewLife {
		private List<NewLifeBanner> banner;
		private List<NewLifeSidelist> sidelist;
		private List<NewLifeItem> items;
		public List<NewLifeBanner> getBanner() {
			return banner;
		}
		public List<NewLifeSidelist> getSidelist() {
			return sidelist;
		}
		public List<NewLifeItem> getItems() {
			return items;
		}
		public void setBanner(List<NewLifeBanner> banner) {
			this.banner = banner;
		}
		public void setSidelist(List<NewLifeSidelist> sidelist) {
			this.sidelist = sidelist;
		}
		public void setItems(List<NewLifeItem> items) {
			this.items = items;
		}
		

	}
	
	public class NewLifeBanner{
		private String title;
		/**
		 * An int id defaults to 0 when never set, so an unset id can't be told apart from an id of
		 * 0.
		 */
		private int id;
		private List<String> imgs;
		public String getTitle() {
			return title;
		}
		public int getId() {
			return id;
		}
		public List<String> getImgs() {
			return imgs;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setImgs(List<String> imgs) {
			this.imgs = imgs;
		}
		
	}
	public class NewLifeSidelist {
		private int id;
		private String img;
		private String name;
		/**
		 * 是否可以评论，0代表不能，1代表可以、
		 */
		private int cancomment;
		public int getId() {
			return id;
		}
		public String getImg() {
			return img;
		}
		public String getName() {
			return name;
		}
		/**
		 * Returns the raw flag; setCancomment does not reject values other than 0 or 1.
		 */
		public int getCancomment() {
			return cancomment;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setCancomment(int cancomment) {
			this.cancomment = cancomment;
		}
		
		
	}
	/**
	 * The counters diggs, favs, hits, shares and replys are plain ints with no range check, so
	 * negative values pass through unchanged.
	 */
	public class NewLifeItem{
		private int id;
		private int cid;
		private String cname;
		private int favs;
		private String title;
		private String address;
		private List<String> imgs;
		private int diggs;
		private int tj;
		private int hits;
		/**
		 * 0 为无图，1代表一张图片，2代表是3张图片
		 */
		private int style;
		private int shares;
		private int replys;
		public int getId() {
			return id;
		}
		public int getCid() {
			return cid;
		}
		public String getCname() {
			return cname;
		}
		public int getFavs() {
			return favs;
		}
		public String getTitle() {
			return title;
		}
		public String getAddress() {
			return address;
		}
		public List<String> getImgs() {
			return imgs;
		}
		public int getDiggs() {
			return diggs;
		}
		public int getTj() {
			return tj;
		}
		public int getHits() {
			return hits;
		}
		public int getStyle() {
			return style;
		}
		public int getShares() {
			return shares;
		}
		public int getReplys() {
			return replys;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setCid(int cid) {
			this.cid = cid;
		}
		public void setCname(String cname) {
			this.cname = cname;
		}
		public void setFavs(int favs) {
			this.favs = favs;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setImgs(List<String> imgs) {
			this.imgs = imgs;
		}
		public void setDiggs(int diggs) {
			this.diggs = diggs;
		}
		public void setTj(int tj) {
			this.tj = tj;
		}
		public void setHits(int hits) {
			this.hits = hits;
		}
		public void setStyle(int style) {
			this.style = style;
		}
		public void setShares(int shares) {
			this.shares = shares;
		}
		public void setReplys(int replys) {
			this.replys = replys;
		}
		
	}
}
