/*
 * Binary search over the first size elements of ascending int or long arrays, plus shared empty
 * arrays.
 */
package util;

public abstract class SortedArrays {
  public static final int[] EMPTY_INTS = new int[0];
  public static final Object[] EMPTY_OBJECTS = new Object[0];

  // Returns the index of value, or the bitwise complement of its insertion point.
  public static final int binarySearch(int size, int value, int[] array) {
    int high = size - 1;
    int low = 0;
    while (low <= high) {
      // Shifting without a sign keeps the midpoint correct even when low + high overflows int.
      int mid = (low + high) >>> 1;
      int midValue = array[mid];
      if (midValue < value) {
        low = mid + 1;
      } else if (midValue <= value) {
        return mid;
      } else {
        high = mid - 1;
      }
    }
    // For a miss, the complement of the insertion point is negative. For example, {1,3,5} with
    // value 4 ends with low 2 and returns -3.
    return ~low;
  }

  public static final int binarySearchLong(long[] array, int size, long value) {
    int high = size - 1;
    int low = 0;
    while (low <= high) {
      int mid = (low + high) >>> 1;
      long midValue = array[mid];
      if (midValue < value) {
        low = mid + 1;
      } else if (midValue <= value) {
        return mid;
      } else {
        high = mid - 1;
      }
    }
    return ~low;
  }
}
