/*
 * Holds the fixed coordinates and names of the trek's map markers as public static arrays, with no
 * methods. Two layouts are used: parallel title, latitude and longitude arrays read by a shared
 * index, and flat lat,lng arrays read two values at a time. RouteHandler.plotMainPaths walks
 * latsLandmark and lngsLandmark to draw the main path, so those two arrays also shape the route
 * line. The array references are final, but any caller can still write their elements.
 */
package com.seltaro.labs.pinaka.common;

/**
 * Points of interest on the trek from Sonprayag to the Kedarnath temple, drawn as map legends.
 * titles* name one marker each: either beside lats* and lngs* at the same index, or beside latLng*
 * flat lat,lng pairs (pair k takes titles[k]). title* gives one name to every pair of its latLng*.
 */
public class MapLegends {

	// Landmarks, in the order of the admin Search tab's landmark list (array filter_landmark)
	public static final double[] latsLandmark = { 30.6330, 30.6525, 30.6700, 30.6850, 30.7130, 30.7280, 30.7352 };
	/**
	 * Must have as many entries as latsLandmark, because plotMainPaths reads lngsLandmark[i] for
	 * every index of latsLandmark; a shorter array throws ArrayIndexOutOfBoundsException.
	 * plotMainPaths starts at index 1, so the first landmark is not part of the drawn path.
	 * Reordering entries changes both the path and the Search tab's landmark list.
	 */
	public static final double[] lngsLandmark = { 78.9990, 79.0256, 79.0405, 79.0478, 79.0602, 79.0650, 79.0669 };

	/**
	 * titlesBridge, latsBridge and lngsBridge are read by the same index, so index 1 is Gaurikund
	 * Bridge at 30.6531, 79.0262. A new marker needs an entry in all three arrays.
	 */
	public static final String[] titlesBridge = { "Sonprayag Bridge", "Gaurikund Bridge", "Bhimbali Bridge" };
	public static final double[] latsBridge = { 30.6336, 30.6531, 30.6857 };
	public static final double[] lngsBridge = { 79.0002, 79.0262, 79.0484 };

	public static final String[] titlesHelipad = { "Sonprayag Helipad", "Kedarnath Helipad" };
	public static final double[] latsHelipad = { 30.6302, 30.7303 };
	public static final double[] lngsHelipad = { 78.9972, 79.0634 };

	public static final String[] titlesTemple = { "Kedarnath Temple", "Gauri Mata Temple" };
	public static final double[] latsTemple = { 30.7352, 30.6522 };
	public static final double[] lngsTemple = { 79.0669, 79.0251 };

	public static final String[] titlesFlags = { "Start of Yatra", "Kedarnath" };
	/**
	 * Four values make two pairs. Pair 0 is indices 0 and 1 (30.6540, 79.0270) and takes Start of
	 * Yatra; pair 1 is indices 2 and 3 and takes Kedarnath. Each latLng array needs an even length
	 * and one title per pair.
	 */
	public static final double[] latLngFlags = { 30.6540, 79.0270, 30.7345, 79.0665 };

	public static final String[] titlesGMVN1 = { "GMVN Gaurikund", "GMVN Linchauli" };
	public static final double[] latLngGMVN1 = { 30.6528, 79.0253, 30.7128, 79.0598 };

	public static final String[] titlesGMVN2 = { "GMVN Kedarnath" };
	public static final double[] latLngGMVN2 = { 30.7340, 79.0660 };

	public static final String[] titlesMedi2 = { "Medical Post Gaurikund", "Medical Post Bhimbali", "Hospital Kedarnath" };
	public static final double[] latLngMedi2 = { 30.6533, 79.0266, 30.6848, 79.0474, 30.7335, 79.0662 };

	public static final String[] titlesPolice2 = { "Police Post Gaurikund", "Police Post Kedarnath" };
	public static final double[] latLngPolice2 = { 30.6536, 79.0260, 30.7338, 79.0667 };

	public static final String[] titlesBiometric2 = { "Biometric Registration Sonprayag" };
	public static final double[] latLngBiometric2 = { 30.6328, 78.9986 };

	public static final String[] titlesMagistrate2 = { "Magistrate Office Sonprayag" };
	public static final double[] latLngMagistrate2 = { 30.6325, 78.9995 };

	public static final String[] titlesMule = { "Mule Stand Gaurikund" };
	public static final double[] latLngMule = { 30.6542, 79.0275 };

	public static final String[] titlesGhodaPadav = { "Ghoda Padav Jungle Chatti" };
	public static final double[] latLngGhodaPadav = { 30.6703, 79.0410 };

	public static final String[] titlesRSZ = { "Rock Slide Zone", "Rock Slide Zone" };
	public static final double[] latLngRSZ = { 30.6620, 79.0340, 30.7000, 79.0540 };

	public static final String[] titlesNIM = { "NIM Camp" };
	public static final double[] latLngNim = { 30.7290, 79.0645 };

	/**
	 * A single title names every pair of its array: latLngPCO holds two pairs, so both markers
	 * read PCO.
	 */
	public static final String titlePCO = "PCO";
	public static final double[] latLngPCO = { 30.6535, 79.0268, 30.7342, 79.0664 };

	public static final String titleSDRF = "SDRF Post";
	public static final double[] latLngSDRF = { 30.6539, 79.0264, 30.6852, 79.0480, 30.7283, 79.0652 };

	public static final String titleShops = "Shops";
	public static final double[] latLngShops = { 30.6530, 79.0271, 30.6702, 79.0402 };

	public static final String titleToilet = "Toilet";
	public static final double[] latLngToilet = { 30.6537, 79.0272, 30.6853, 79.0476, 30.7132, 79.0605 };

	public static final String titleBSNL = "BSNL Tower";
	public static final double[] latLngBSNL = { 30.6545, 79.0258, 30.7348, 79.0672 };

	public static final String titleWaterPost = "Water Post";
	public static final double[] latLngWaterPost = { 30.6610, 79.0330, 30.6780, 79.0445, 30.7050, 79.0570 };

	public static final String titleBrokenPath = "Broken Path";
	public static final double[] latLngBrokenPath = { 30.6950, 79.0525 };

	public static final String titleKitchen = "Community Kitchen";
	public static final double[] latLngKitchen = { 30.6534, 79.0269, 30.7286, 79.0648 };
}
