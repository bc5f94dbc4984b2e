package com.instagram.common.json;

import com.fasterxml.jackson.core.JsonFactory;

/**
 * A stand-in for ig-json-parser's runtime holder (the library is not served): the one shared
 * jackson-core factory that the committed __JsonHelper classes create their parsers and generators
 * from.
 */
public class JsonFactoryHolder {
  public static final JsonFactory APP_FACTORY = new JsonFactory();
}
