/*
 * Describes one user click as six strings, from client down to action, each tagged with the name
 * it takes in JSON. Events are immutable and compare by value; the nested Builder collects the
 * fields one by one and creates an event from them.
 */
package unnamed;

/**
 * 用户行为点击事件
 */
public class ClickEvent {

    /**
     * 客户端名称
     */
    @JsonName("client")
    public final String client;

    /**
     * 页面名称
     */
    @JsonName("page")
    public final String page;

    /**
     * 页面内容区域名称
     */
    @JsonName("section")
    public final String section;
    /**
     * 页面内内容区域的下一级功能组件
     */
    @JsonName("component")
    public final String component;
    /**
     * 组件内的具体元素
     */
    @JsonName("element")
    public final String element;
    /**
     * 操作动作
     */
    @JsonName("action")
    public final String action;

    /**
     * Any argument may be null; equals, hashCode and toString all accept null fields.
     */
    public ClickEvent(String client,String page,String section,String component,String element,String action){
        this.client = client;
        this.page = page;
        this.section = section;
        this.component = component;
        this.element = element;
        this.action = action;
    }
    /**
     * Two events are equal only when all six fields match, with two nulls counting as a match; the
     * order of the checks does not change the result.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClickEvent that = (ClickEvent) o;

        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        if (client != null ? !client.equals(that.client) : that.client != null) return false;
        if (component != null ? !component.equals(that.component) : that.component != null)
            return false;
        if (element != null ? !element.equals(that.element) : that.element != null) return false;
        if (page != null ? !page.equals(that.page) : that.page != null) return false;
        if (section != null ? !section.equals(that.section) : that.section != null) return false;
        return true;
    }

    /**
     * Folds the six hashes in declaration order, multiplying by 31 at each step with int
     * wraparound, and a null counts as 0. With only action set to "a" the hash is 97; with only
     * element set to "a" it is 97*31 = 3007, so equal strings in different fields hash
     * differently.
     */
    @Override
    public int hashCode() {
        int result = client!= null ? client.hashCode() : 0;
        result = 31 * result + (page != null ? page.hashCode() : 0);
        result = 31 * result + (section != null ? section.hashCode() : 0);
        result = 31 * result + (component != null ? component.hashCode() : 0);
        result = 31 * result + (element != null ? element.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null.
        return "client=" + client + ", page=" + page + ", section=" + section + ", component=" + component
                + ", element=" + element + ", action=" + action;
    }

    /**
     * Unset fields stay null. The builder can be reused: each build() creates a fresh event from
     * the current values, so later setter calls do not alter events already built.
     */
    public static class Builder{
        public String client; //客户端名称

        public String page;//页面名称
        public String section;//页面内容区域名称
        public String component;//页面内的内容区域的下一级功能组合
        public String element;//组件内的具体元素
        public String action;//动作类型

        public ClickEvent.Builder setClient(String client) {
            this.client = client;
            return this;
        }

        public ClickEvent.Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public ClickEvent.Builder setSection(String section) {
            this.section = section;
            return this;
        }

        public ClickEvent.Builder setComponent(String component) {
            this.component = component;
            return this;
        }

        public ClickEvent.Builder setElement(String element) {
            this.element = element;
            return this;
        }

        public ClickEvent.Builder setAction(String action) {
            this.action = action;
            return this;
        }
        public ClickEvent build(){
            return new ClickEvent(client,page,section,component,element,action);
        }
    }
}
