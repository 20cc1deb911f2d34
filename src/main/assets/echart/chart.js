// Draws the data the app hands over with callJsAlert(json[, restStatus]):
// {"name": title, "rows": [{"id": ..., "name": ..., "value": ...}]}, one bar a row.
// A page lists its drill-downs in `links` ([label, type], or a function of restStatus giving them);
// a tap calls JsObj.startActivity(id or name, type).
var links = [];

function callJsAlert(json, restStatus) {
    if (!json) return;
    var data = JSON.parse(json), rows = data.rows || [], max = 0, chart = document.getElementById('chart');
    var drills = typeof links === 'function' ? links(restStatus) : links;
    rows.forEach(function (r) { max = Math.max(max, Number(r.value)); });
    chart.innerHTML = '';
    add(chart, 'h3', data.name || '');
    rows.forEach(function (r) {
        var row = add(chart, 'div', r.name + '  ' + r.value);
        add(row, 'div', '').style.cssText = 'background:#f98901;height:12px;width:' + (max > 0 ? 100 * r.value / max : 0) + '%';
        drills.forEach(function (l) {
            add(row, 'button', l[0]).onclick = function () { JsObj.startActivity(String(r.id || r.name), l[1]); };
        });
    });
}

function add(parent, tag, text) {
    var e = document.createElement(tag);
    e.textContent = text;
    return parent.appendChild(e);
}
