/*
 * Contract for an input that fills a request body of type T.
 */
package eksempel.rest;

public interface RegisterInput<T> {
	
	T createBody(T body);

}
