package com.renlalor.multirecharge;

/**
 * Plain holder for one operator tile: its name and its logo drawable. Every field stays unset until set.
 */
public class OperatorBean {
    private String operatorName;
    private int operatorImage;

    public String getOperatorName() {
        return operatorName;
    }
    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
    public int getOperatorImage() {
        return operatorImage;
    }
    public void setOperatorImage(int operatorImage) {
        this.operatorImage = operatorImage;
    }
}
