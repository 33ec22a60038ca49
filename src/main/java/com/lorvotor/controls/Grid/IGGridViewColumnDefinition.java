/*
 * Describes one column keyed by a public field name. It builds or reuses a body cell showing that
 * field's value from the row's data object, and a header cell showing headerText. Fixed and
 * non-fixed cells use separate reuse identifiers, so each kind is recycled only as its own kind.
 */
package com.lorvotor.controls.Grid;

public class IGGridViewColumnDefinition {

    String _key;

    public String getKey() {
        return this._key;
    }

    public String headerText;

    /**
     * The width of this column.
     */
    public IGColumnWidth width;

    public IGGridViewColumnDefinition(String key) {
        this._key = key;
    }

    /**
     * A reused cell under "cell" or "fixedCell" must be an IGGridViewCell because of the cast.
     */
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath path, IGGridViewDatasourceHelper dsh) {

        String cellIdentifier = null;

        if (path.fixedColumnDirection == IGGridViewFixedColumnDirection.None) {
            cellIdentifier = "cell";
        } else {
            cellIdentifier = "fixedCell";
        }

        IGGridViewCell cell = (IGGridViewCell)gridView.dequeueReusableCellWithIdentifier(cellIdentifier);

        if(cell == null) {
            cell = new IGGridViewCell(gridView.getContext(), cellIdentifier);
        }
        Object obj = dsh.resolveDataObjectForRow(path);

        String val = this.resolveValueForObject(obj, dsh);

        // A null value sets empty text, so a recycled cell does not keep the text of its previous
        // row.
        if (val != null) {
            cell.textLabel.setText(val);
        } else {
            cell.textLabel.setText("");
        }

        return cell;
    }

    public IGGridViewHeaderCell getHeaderCell(IGGridView gridView, int column, IGGridViewFixedColumnDirection fixedColumnDirection) {
        String cellIdentifier = null;

        if (fixedColumnDirection == IGGridViewFixedColumnDirection.None) {
            cellIdentifier = "headerCell";
        } else {
            cellIdentifier = "fixedHeaderCell";
        }
        IGGridViewHeaderCell cell = (IGGridViewHeaderCell)gridView.dequeueReusableCellWithIdentifier(cellIdentifier);

        if(cell == null) {
            cell = new IGGridViewHeaderCell(gridView.getContext(), cellIdentifier);
        }
        cell.textLabel.setText(this.headerText);
        return cell;
    }

    public IGColumnWidth resolveWidth() {
        return this.width;
    }

    /**
     * Reads the public field named by the key through reflection, including inherited public
     * fields. For key "price" and a field holding 12, it returns "12". A missing field, any other
     * exception, or a null field value yields null.
     */
    public String resolveValueForObject(Object obj, IGGridViewDatasourceHelper dsh) {
        String val = null;

        if (obj != null) {
            try {
                Object field = obj.getClass().getField(this.getKey()).get(obj);
                if (field != null) {
                    val = field.toString();
                }
            } catch (Exception ex) {

            }
        }
        return val;

    }
}
