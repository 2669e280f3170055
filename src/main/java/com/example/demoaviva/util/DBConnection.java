/*
 * Runs an SQL query text against the database opened from db.properties and maps each result row
 * into a ChessData object. getDataFromDB owns the connection and statement and closes both through
 * try-with-resources, while getResult only walks the result set.
 */
package com.example.demoaviva.util;

import com.example.demoaviva.dto.ChessData;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DBConnection {

    public List<ChessData> getDataFromDB(String data) throws SQLException, ClassNotFoundException {
        try (Connection con = Life400DBConnection.getConnection("db.properties");
             Statement stmt = con.createStatement()) {
            return getResult(data, stmt);
        }
    }

    private List<ChessData> getResult(String data, Statement stmt) throws SQLException {
        ResultSet rs = stmt.executeQuery(data);
        List<ChessData> chessDataLst = new ArrayList<ChessData>();
        while (rs.next()) {
            ChessData chessData = new ChessData();
            // Columns are read by position, so the query must return sequence, date and text in
            // this order; an SQL NULL in a numeric column reads as 0.0.
            chessData.setSRCSEQ(rs.getDouble(1));
            chessData.setSRCDAT(rs.getDouble(2));
            chessData.setSRCDTA(rs.getString(3));
            chessDataLst.add(chessData);
        }
        rs.close();
        return chessDataLst;
    }
}
