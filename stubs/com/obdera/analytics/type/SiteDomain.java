/*
 * Stand-in for the maker's analytics SDK type com.obdera.analytics.type.SiteDomain (not served).
 * Only the values the framework names.
 */
package com.obdera.analytics.type;

public enum SiteDomain {
	CHINAACC, CHINALAWEDU, CHINATAT, CNEDU, FOR68, G12E, JIANSHE99, MED66, ZIKAO, ITAT
}
