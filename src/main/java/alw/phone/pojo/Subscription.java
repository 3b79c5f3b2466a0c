/*
 * Immutable holder: every field is set once by the constructor and afterwards only read through
 * getters.
 */
package alw.phone.pojo;

/**
 * The subscription record written to the database after a purchase.
 */
public class Subscription {
    /**
     * The times are boxed Longs, so a record can carry null for any of them.
     */
    private Long createDate;
    private Long dateOfPurchase;
    private String email;
    private boolean isActive;
    private Long modifiedDate;
    private String purchaseToken;
    private String subscriptionType;

    public Subscription(Long createDate, Long dateOfPurchase, String email, boolean isActive, Long modifiedDate,
                        String purchaseToken, String subscriptionType) {
        this.createDate = createDate;
        this.dateOfPurchase = dateOfPurchase;
        this.email = email;
        this.isActive = isActive;
        this.modifiedDate = modifiedDate;
        this.purchaseToken = purchaseToken;
        this.subscriptionType = subscriptionType;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getDateOfPurchase() {
        return dateOfPurchase;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Named getIsActive, so the database writes the value under the key isActive, which the
     * subscription test reads back.
     */
    public boolean getIsActive() {
        return isActive;
    }

    public Long getModifiedDate() {
        return modifiedDate;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }
}
