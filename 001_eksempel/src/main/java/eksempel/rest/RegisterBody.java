package eksempel.rest;

/**
 * Marker interface for body i kaldene til REST API'erne.
 */
public interface RegisterBody {
}
