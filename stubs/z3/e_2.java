/* Stands in for Play services' OnSuccessListener, shrunk to z3.e_2: c gets a task's result. */
package z3;

public interface e_2 {
    void c(Object result);
}
