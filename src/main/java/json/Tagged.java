/*
 * Interface without members, so implementing it only adds a type for instanceof checks.
 */
package json;

public interface Tagged {
}
