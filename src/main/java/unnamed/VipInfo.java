package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * VIP state of the user: status 1 is VIP until expiredAt (seconds); remainingTime is the balance of
 * bought uses.
 */
public class VipInfo {

    /**
     * An Integer, so it is null when the JSON lacks the key; unboxing it unchecked throws.
     */
    @SerializedName("vip_status")
    private Integer vipStatus;

    @SerializedName("expired_at")
    private long expiredAt;

    @SerializedName("remaining_time")
    private long remainingTime;

    public Integer getVipStatus() {
        return vipStatus;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     * Same as setRemainingTime: the count is replaced, not added to.
     */
    public void updateNumber(long number) {
        this.remainingTime = number;
    }
}
