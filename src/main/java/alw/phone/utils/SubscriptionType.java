/*
 * Two plain enum constants, PURCHASE and BUY, carrying no data.
 */
package alw.phone.utils;

public enum SubscriptionType {

    PURCHASE, BUY
}
