package helpers;

/**
 * The supplier sites that Localization knows.
 */
public enum Domain {
	RALDENO,
	YOOX,
	GALVITOR
}
