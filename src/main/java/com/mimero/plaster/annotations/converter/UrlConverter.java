package com.mimero.plaster.annotations.converter;

import com.mimero.plaster.annotations.args.Args;

public class UrlConverter extends BaseConverter {
    @Override
    public <T> T convert(String rawValue, Args args) {
        if (rawValue.startsWith("https://") || rawValue.startsWith("http://")) {
            return (T) rawValue;
        } else if (rawValue.startsWith("//")) {
            return (T) String.format("https:%s", rawValue);
        }
        return null;
    }

    @Override
    public int getType() {
        // Type code 3 marks the result as a URL.
        return 3;
    }
}
