/*
 * Serves four GET endpoints under /api that read the CHESS table through DBConnection and the
 * SLCKPF table through Life400DBConnection. Each handler builds a SQL string, passes it to the
 * matching bean's getDataFromDB and returns that list as the response. The by-id handlers first
 * turn the path value into a literal that fits the column type.
 */
package com.example.demoaviva.controller;

import com.example.demoaviva.dto.ChessData;
import com.example.demoaviva.dto.Slckpf;
import com.example.demoaviva.util.DBConnection;
import com.example.demoaviva.util.Life400DBConnection;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class Controller {

    @Autowired
    DBConnection dbConnection;

    @Autowired
    Life400DBConnection life400DBConnection;

    @GetMapping(value = "/{id}")
    public List<ChessData> getData(@PathVariable String id) throws SQLException, ClassNotFoundException {
        // SRCSEQ is numeric; only a parsed number goes into the query
        String srcseq = new BigDecimal(id.trim()).toPlainString();
        // The id is trimmed and parsed, so " 12 " becomes 12 and 1E3 becomes 1000; text that is
        // not a number throws NumberFormatException before any query runs.
        return dbConnection.getDataFromDB("SELECT * FROM GAMES400.CHESS where SRCSEQ="+srcseq);
    }

    @GetMapping(value = "/")
    public List<ChessData> getAllData() throws SQLException, ClassNotFoundException {
        return dbConnection.getDataFromDB("SELECT * FROM GAMES400.CHESS ");
    }

    @GetMapping(value = "/life400/{id}")
    public List<Slckpf> getlife400Data(@PathVariable String id) throws SQLException, ClassNotFoundException {
        // ENTITY is a character column; the value goes into the query as a quoted literal
        String entity = "'" + id.replace("'", "''") + "'";
        // Single quotes are doubled, so an id of O'B becomes 'O''B' in the WHERE clause.
        return life400DBConnection.getDataFromDB("SELECT * FROM LPDEVDTA.SLCKPF where ENTITY="+entity);
    }

    @GetMapping(value = "/life400/")
    public List<Slckpf> getLife400AllData() throws SQLException, ClassNotFoundException {
        return life400DBConnection.getDataFromDB("SELECT * FROM LPDEVDTA.SLCKPF");
    }


}
