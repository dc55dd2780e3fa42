/*
 * Enum of three constants, each carrying an integer code in var: 1, 2 and 3 in declaration order,
 * so var equals ordinal() + 1 for the current constants.
 */
package cn.com.garrivik.app.model.api.bean.Documents;

public enum DocumentInfoFlag {
    notfound(1),
    partially(2),
    existed(3);
    public int var;

    DocumentInfoFlag(int value) {
        this.var = value;
    }

}
