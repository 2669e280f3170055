/*
 * Starts the Spring Boot application, scanning this package for the controllers below, with
 * Springfox Swagger 2 switched on.
 */
package com.example.demoaviva;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

@SpringBootApplication
@EnableSwagger2
public class DemoavivaApplication {

	public static void main(String[] args) {
		SpringApplication.run(DemoavivaApplication.class, args);
	}

}
