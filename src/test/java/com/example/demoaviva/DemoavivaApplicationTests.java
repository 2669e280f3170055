/*
 * Starts the whole application on a random port and checks its REST endpoints against rows seeded
 * once before any test. putRows clears and refills GAMES400.CHESS and LPDEVDTA.SLCKPF over a JDBC
 * connection built from the same db.properties, so the expected values match those rows. Two tests
 * compare session counts before and after a request to check that the endpoint leaves no
 * connection open. The last test follows the swagger redirect to the UI and to both API
 * description documents.
 */
package com.example.demoaviva;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.demoaviva.dto.ChessData;
import com.example.demoaviva.dto.Slckpf;
import com.example.demoaviva.util.Life400DBConnection;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;

// Runs in stubs/ (see pom.xml), so the service reads the same db.properties and life400.properties as a user's run.
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DemoavivaApplicationTests {

    @Autowired
    TestRestTemplate rest;

    @LocalServerPort
    int port;

    /**
     * Must be static for BeforeAll under the default per-method lifecycle; deleting first keeps
     * reruns from adding duplicate rows.
     */
    @BeforeAll
    static void putRows() throws Exception {
        try (Connection con = standIn()) {
            con.createStatement().execute("DELETE FROM GAMES400.CHESS");
            con.createStatement().execute("DELETE FROM LPDEVDTA.SLCKPF");
            PreparedStatement chess = con.prepareStatement("INSERT INTO GAMES400.CHESS VALUES (?, ?, ?)");
            // Both chess rows share one date and have SRCSEQ 1 and 2, so /api/ returns two rows
            // and /api/2 exactly one.
            for (String[] row : new String[][] {{"1", "261218", "e4 e5"}, {"2", "261218", "Nf3 Nc6"}}) {
                chess.setBigDecimal(1, new java.math.BigDecimal(row[0]));
                chess.setBigDecimal(2, new java.math.BigDecimal(row[1]));
                chess.setString(3, row[2]);
                chess.executeUpdate();
            }
            PreparedStatement slckpf = con.prepareStatement("INSERT INTO LPDEVDTA.SLCKPF VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // Each column gets C plus its position except column 3, which holds the entity; the
            // second entity holds a single quote to exercise quoting in lookups by id.
            for (String entity : new String[] {"POL001", "O'Neil"}) {
                for (int i = 1; i <= 15; i++) {
                    slckpf.setString(i, i == 3 ? entity : "C" + i);
                }
                slckpf.executeUpdate();
            }
        }
    }

    static Connection standIn() throws Exception {
        Properties props = Life400DBConnection.getProperty("db.properties");
        return DriverManager.getConnection(props.getProperty("url"), props.getProperty("user"), props.getProperty("password"));
    }

    /**
     * The count includes this method's own session, which closes before returning, so counts taken
     * before and after a request match only if the request left none open.
     */
    static int openSessions() throws Exception {
        try (Connection con = standIn()) {
            ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void allChessRows() throws Exception {
        int sessions = openSessions();
        ChessData[] rows = rest.getForObject("/api/", ChessData[].class);
        assertEquals(2, rows.length);
        assertEquals("Nf3 Nc6", rows[1].getSRCDTA());
        assertEquals(261218, rows[1].getSRCDAT());
        assertEquals(sessions, openSessions());
    }

    @Test
    void chessRowsBySrcseqAndNonNumericId() {
        ChessData[] rows = rest.getForObject("/api/2", ChessData[].class);
        assertEquals(1, rows.length);
        assertEquals(2.0, rows[0].getSRCSEQ());
        // A non-numeric id is expected to fail with status 500 rather than return an empty list.
        assertEquals(500, rest.getForEntity("/api/abc", String.class).getStatusCodeValue());
    }

    @Test
    void allLife400Rows() throws Exception {
        int sessions = openSessions();
        Slckpf[] rows = rest.getForObject("/api/life400/", Slckpf[].class);
        assertEquals(2, rows.length);
        // Column 1 maps to entityp and column 15 to datime, given the values seeded in putRows.
        assertEquals("C1", rows[0].getEntityp());
        assertEquals("C15", rows[0].getDatime());
        assertEquals(sessions, openSessions());
    }

    @Test
    void life400RowsByEntityWithQuote() {
        // Passing the id as a URI template variable lets the template encode it into the path.
        Slckpf[] rows = rest.getForObject("/api/life400/{id}", Slckpf[].class, "O'Neil");
        assertEquals(1, rows.length);
        assertEquals("O'Neil", rows[0].getEntity());
    }

    @Test
    void swaggerRedirectsToWorkingDocs() throws Exception {
        HttpResponse<String> redirect = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/api/swagger")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(302, redirect.statusCode());
        String location = redirect.headers().firstValue("Location").get();
        assertTrue(rest.getForObject(location, String.class).contains("swagger-ui"));
        // "configUrl=" is 10 characters, so the substring starts just after it and yields the
        // config path.
        String config = rest.getForObject(location.substring(location.indexOf("configUrl=") + 10), String.class);
        // With the greedy leading .*, the regex captures the last "url" value in the config JSON.
        String url = config.replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
        // Both the document named by the config and the fixed /v2/api-docs path must list all four
        // endpoints.
        for (String docs : new String[] {rest.getForObject(url, String.class), rest.getForObject("/v2/api-docs", String.class)}) {
            for (String path : new String[] {"\"/api/\"", "\"/api/{id}\"", "\"/api/life400/\"", "\"/api/life400/{id}\""}) {
                assertTrue(docs.contains(path), path);
            }
        }
    }
}
