/*
 * Holds one CHESS row; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.example.demoaviva.dto;

import lombok.Data;

@Data
public class ChessData {
    double SRCSEQ;
    double SRCDAT;
    String SRCDTA;

}
