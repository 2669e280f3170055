/*
 * Exposes GET /api/swagger, which redirects the browser to the Swagger UI page built from three
 * configuration properties injected at startup.
 */
package com.example.demoaviva.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
@RequestMapping("/api")
public class SwaggerUiController {

    @Value("${spring.application.name}")
    private String applicationName;

    @Value("${springdoc.swagger-ui.url.base-path}")
    private String urlBasePath;

    @Value("${springdoc.swagger-ui.url.prefix}")
    private String urlPrefix;

    @GetMapping("/swagger")
    public ModelAndView swagger() {
        // The base path starts only the redirect target, while configUrl starts at the prefix;
        // with base path empty, prefix /p and name app, the target is
        // /p/app/swagger-ui/index.html?configUrl=/p/app/docs/json/swagger-config.
        return new ModelAndView(
                "redirect:" +
                urlBasePath +
                urlPrefix +
                "/" +
                applicationName +
                "/swagger-ui/index.html?configUrl=" +
                urlPrefix +
                "/" +
                applicationName +
                "/docs/json/swagger-config"
        );
    }
}
