/*
 * Breadcrumb entry that pairs a category with display text and a target place.
 */
package com.zaldarex.server.container.client.event;

import com.google.gwt.place.shared.Place;

public class NavigationItem {

	/**
	 * Each category has a position. The last three reuse the positions of earlier ones, so
	 * Database reports 2 like Domain, AppModelItem reports 3 and Execution reports 4.
	 */
	public static enum Category {
		Home(0),
		Module(1),
		Domain(2), 
		Environment(3), 
		Dashboard(4), 
		Component(5), 
		Log(6),
		Database(Domain.getPosition()),
		AppModelItem(Environment.getPosition()),		
		Execution(Dashboard.getPosition()); 

		private int position;

		private Category(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}
	}

	public Category category;
	public String text;
	public Place place;

	public NavigationItem(Category category, String text, Place place) {
		super();
		this.category = category;
		this.text = text;
		this.place = place;
	}

	/**
	 * Hash and equality use only category, so items whose text or place differ are still equal.
	 * Database and Domain stay unequal even though they share a position.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((category == null) ? 0 : category.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		NavigationItem other = (NavigationItem) obj;
		if (category != other.category) return false;
		return true;
	}

}
