/*
 * Holds one SLCKPF row as returned by Life400DBConnection; Lombok's @Data generates accessors,
 * equals, hashCode and toString, and four fields are typed Object, so they take any value.
 */
package com.example.demoaviva.dto;

import lombok.Data;

@Data
public class Slckpf {
    private String entity;

    private String entityp;

    private String company;

    private String lcksts;

    private String proctrancd;

    private Object user;

    private String termId;

    private String transactionTime;

    private String transactionDate;

    private Object sysjob;

    private Object sysuser;

    private Object sysnbr;

    private String user_profile;

    private String job_name;

    private String datime;
}
