/* Stands in for Play services' OnFailureListener, shrunk to z3.d_2: e gets a task's failure. */
package z3;

public interface d_2 {
    void e(Exception e);
}
