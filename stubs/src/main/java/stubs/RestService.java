/*
 * Part of the stand-in for the filing service (see FilingServiceStub): its REST API,
 * POST .../api/{ixbrl|xbrl}/{indberet|test}, read as the example client writes it.
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Base64;
import java.util.UUID;

class RestService implements HttpHandler {

  private static final ObjectMapper JSON = new ObjectMapper();

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    String[] path = exchange.getRequestURI().getPath().split("/");
    String controller = path.length >= 2 ? path[path.length - 2] : "";
    String action = path[path.length - 1];
    if (!"POST".equals(exchange.getRequestMethod())
        || !(controller.equals("ixbrl") || controller.equals("xbrl"))
        || !(action.equals("indberet") || action.equals("test"))) {
      FilingServiceStub.send(exchange, 404, "text/plain", "Ukendt adresse: " + exchange.getRequestURI());
      return;
    }
    JsonNode body;
    try {
      body = JSON.readTree(exchange.getRequestBody());
    } catch (IOException e) {
      FilingServiceStub.send(exchange, 400, "text/plain", "Ulæselig JSON: " + e.getMessage());
      return;
    }
    if (body == null || !body.isObject()) {
      FilingServiceStub.send(exchange, 400, "text/plain", "Der ventes et JSON objekt");
      return;
    }
    boolean test = action.equals("test");
    if (test && body.path("testadgangstegn").asText("").isEmpty()) {
      FilingServiceStub.send(exchange, 403, "text/plain", "Testindberetning kræver testadgangstegn");
      return;
    }
    String afsender = FilingServiceStub.afsender(exchange);
    StringBuilder detail = new StringBuilder("Afsender: " + afsender);
    byte[] dokument;
    try {
      dokument = dokument(body, controller.equals("ixbrl") ? "iXbrl" : "xbrl", true, detail);
      if (controller.equals("xbrl")) {
        dokument(body, "pdf", true, detail);
      }
      dokument(body, "supplerendeInstans", false, detail);
    } catch (IllegalArgumentException e) {
      FilingServiceStub.send(exchange, 400, "text/plain", e.getMessage());
      return;
    }
    for (String felt : new String[]{"dirigent", "godkendelsesdato"}) {
      if (body.hasNonNull(felt)) {
        detail.append("\n").append(felt).append(": ").append(body.get(felt).asText());
      }
    }
    String id = UUID.randomUUID().toString();
    ObjectNode svar = JSON.createObjectNode();
    svar.put("statusCode", "0");
    svar.put("statusText", (test ? "Testindberetning" : "Indberetning") + " af " + controller + " modtaget");
    svar.put("statusDetail", detail.toString());
    svar.put("token", body.hasNonNull("token") ? body.get("token").asText() : null);
    svar.put("uniqueReportIdentifier", id);
    if (controller.equals("ixbrl") && body.path("returnDocuments").asBoolean(false)) {
      svar.put("xbrl", Base64.getEncoder().encodeToString(dokument));
      svar.put("pdf", Base64.getEncoder().encodeToString(FilingServiceStub.minimalPdf(
          "Indberetning " + id, "Afsender: " + afsender, "iXBRL: " + dokument.length + " bytes")));
    }
    FilingServiceStub.send(exchange, 200, "application/json", JSON.writeValueAsString(svar));
  }

  /**
   * Decodes the base64 document in the field, notes its size in the detail, and refuses a missing
   * (when required) or undecodable one.
   */
  private static byte[] dokument(JsonNode body, String felt, boolean kraevet, StringBuilder detail) {
    String base64 = body.path(felt).asText("");
    if (base64.isEmpty()) {
      if (kraevet) {
        throw new IllegalArgumentException("Dokumentet " + felt + " mangler");
      }
      return null;
    }
    byte[] bytes;
    try {
      bytes = Base64.getDecoder().decode(base64);
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException("Dokumentet " + felt + " er ikke base64: " + e.getMessage());
    }
    detail.append("\n").append(felt).append(": ").append(bytes.length).append(" bytes");
    return bytes;
  }
}
