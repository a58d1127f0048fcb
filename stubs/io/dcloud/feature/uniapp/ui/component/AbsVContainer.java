// Stand-in for DCloud's uni-app SDK (not served by any registry): a component's parent container.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer<T> {
}
