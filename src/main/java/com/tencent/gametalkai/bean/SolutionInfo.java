/*
 * Immutable description of a processing graph: binary graph name, input and output stream names,
 * and a parameter string, normally filled in through the Builder.
 */
package com.tencent.gametalkai.bean;

public class SolutionInfo {
    private final String graphName;
    private final String imageInputStreamName;
    private final String outputStreamName;
    private final String param;

    /**
     * Takes param third and the output stream name fourth, so positional callers must follow this
     * order rather than the field order.
     */
    public SolutionInfo(
            String binaryGraphName,
            String imageInputStreamName,
            String param,
            String outputStreamName
    ) {
        this.graphName = binaryGraphName;
        this.imageInputStreamName = imageInputStreamName;
        this.param = param;
        this.outputStreamName = outputStreamName;
    }

    public String getOutPutName() {
        return outputStreamName;
    }

    public String getGraphName() {
        return graphName;
    }

    public String getInputStreamName() {
        return imageInputStreamName;
    }

    public String getParam() {
        return param;
    }

    /**
     * Mutable builder whose fields are public and unchecked; any setter left uncalled reaches the
     * built object as null.
     */
    public static class Builder {
        public String graphName;
        public String param;
        public String inputStreamName;
        public String outputName;

        public Builder setBinaryGraphName(String binaryGraphName) {
            this.graphName = binaryGraphName;
            return this;
        }

        public Builder setImageInputStreamName(String inputStreamName) {
            this.inputStreamName = inputStreamName;
            return this;
        }

        public Builder setOutPutName(String outputStreamName) {
            this.outputName = outputStreamName;
            return this;
        }

        public Builder setParam(String param) {
            this.param = param;
            return this;
        }

        public SolutionInfo build() {
            // Arguments follow the constructor's order, with param before outputName.
            return new SolutionInfo(
                    graphName, inputStreamName, param, outputName
            );
        }
    }
}
