/*
 * Declares an empty helper class with no members.
 */
package alw.phone.helper;

public class NavigationHelper {
}
