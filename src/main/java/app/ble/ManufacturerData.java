/* One manufacturer-specific entry of an advertisement: the company id and its bytes. */
package app.ble;

public final class ManufacturerData {
    public final long companyId;
    public final byte[] data;

    public ManufacturerData(long companyId, byte[] data) {
        this.companyId = companyId;
        this.data = data;
    }
}
