/*
 * The codec of the peripheral's pigeon channels, and what pigeon's codec makes of the lists that
 * Dart sends for its data classes (fields in declaration order; bytes as a list of numbers, enums
 * as their index).
 */
package app.codecs;

import app.ble.AdvertiseResponseOptions;
import app.ble.AttributePermission;
import app.ble.GattResponse;
import app.ble.ManufacturerData;
import app.ble.PeripheralCharacteristic;
import app.ble.PeripheralPlatformConfig;
import app.ble.PeripheralService;
import app.ble.ReadRequestResult;
import app.messaging.Codec;

import java.util.ArrayList;
import java.util.List;

public final class PeripheralCodecs {
    private PeripheralCodecs() {
    }

    /**
     * Builds a new Codec on every call; callers share no instance.
     */
    public static Codec codec() {
        return new Codec();
    }

    public static Long toLong(Object number) {
        // Accepts any Number, so Integer 3 and Long 3L both become 3L; null stays null.
        return number == null ? null : ((Number) number).longValue();
    }

    public static byte[] bytes(Object value) {
        // A byte[] or null is returned as is; only a list is copied element by element.
        if (value == null || value instanceof byte[]) {
            return (byte[]) value;
        }
        List numbers = (List) value;
        byte[] bytes = new byte[numbers.size()];
        for (int i = 0; i < bytes.length; i++) {
            // byteValue keeps the low 8 bits, so 255 becomes -1 and 256 becomes 0.
            bytes[i] = ((Number) numbers.get(i)).byteValue();
        }
        return bytes;
    }

    // [uuid, primary, [characteristic...]]
    public static PeripheralService service(List fields) {
        List characteristics = new ArrayList();
        // The third field must be a non-null list; each element is a characteristic's own field
        // list.
        for (Object characteristic : (List) fields.get(2)) {
            characteristics.add(characteristic((List) characteristic));
        }
        return new PeripheralService((String) fields.get(0), (Boolean) fields.get(1), characteristics);
    }

    // [uuid, [property index...], [permission index...], value]
    public static PeripheralCharacteristic characteristic(List fields) {
        List properties = new ArrayList();
        for (Object property : (List) fields.get(1)) {
            // Properties stay as Long indexes; only permissions are turned into enum constants.
            properties.add(toLong(property));
        }
        List permissions = new ArrayList();
        for (Object permission : (List) fields.get(2)) {
            // The number indexes AttributePermission.values(), so an index past the last constant
            // throws ArrayIndexOutOfBoundsException.
            permissions.add(AttributePermission.values()[((Number) permission).intValue()]);
        }
        return new PeripheralCharacteristic((String) fields.get(0), properties, permissions, bytes(fields.get(3)));
    }

    // [companyId, data]
    public static ManufacturerData manufacturerData(List fields) {
        // A null list stands for an absent optional field and gives null.
        return fields == null ? null : new ManufacturerData(toLong(fields.get(0)), bytes(fields.get(1)));
    }

    // [[serviceUuidsInScanResponse, manufacturerDataInScanResponse]]
    public static PeripheralPlatformConfig platformConfig(List fields) {
        if (fields == null) {
            return null;
        }
        List options = (List) fields.get(0);
        // A present list whose first element is null still gives a config, with null response
        // options.
        return new PeripheralPlatformConfig(options == null ? null : new AdvertiseResponseOptions((Boolean) options.get(0), (Boolean) options.get(1)));
    }

    // [value, offset, status]
    public static ReadRequestResult readResult(List fields) {
        return new ReadRequestResult(bytes(fields.get(0)), toLong(fields.get(1)), toLong(fields.get(2)));
    }

    // [value, offset, status]
    public static GattResponse writeResult(List fields) {
        // Same three-field layout as readResult, but decoded into a GattResponse.
        return new GattResponse(bytes(fields.get(0)), toLong(fields.get(1)), toLong(fields.get(2)));
    }
}
