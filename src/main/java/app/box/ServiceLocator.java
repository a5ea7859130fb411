package app.box;

import Tb.i_2;

import Zb.h_2;

public final class ServiceLocator {
	public static ServiceLocator instance;
	public static String tag;
	public static String baseUrl;

	/**
	 * Builds a wrapper around the entry stored for key; the entry may be null if it is absent.
	 */
	public static Zb.a_2 create(Xb.d_2 key) {
		Zb.d_2 component = i_2.c().a(Zb.d_2.class);
		return new Zb.a_2((h_2)component.a.get(key), component.b, key);
	}

}
